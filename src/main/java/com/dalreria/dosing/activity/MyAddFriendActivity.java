/*
 * Shows the invite screen: the remaining invite count from App, a QR code for a fixed invite page,
 * and links to a feedback form and a rules page. The QR bitmap comes from createQRImage at a 120
 * dp square converted to pixels by dip2px. The WeChat button shares the same invite page through
 * the Umeng ShareAction, appending the user's gift code to the text when one is set.
 * umShareListener reports the share outcome as toasts.
 */
package com.dalreria.dosing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dalreria.dosing.App;
import com.dalreria.dosing.R;
import com.dalreria.dosing.widgets.NavigationBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.Hashtable;

public class MyAddFriendActivity extends FragmentActivity{

	private NavigationBar mNavBar;
	/**
	 * The text views and the code image are looked up once in onCreate and used as click targets
	 * or display targets after that.
	 */
	private TextView weixinTextView,ruleTextView,addbackTextView,invitnumTextView;
	private ImageView CodeImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_addfriend);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle(getString(R.string.me_addfriend));
        addbackTextView = (TextView) findViewById(R.id.addbackTextView);
		weixinTextView = (TextView) findViewById(R.id.weixinTextView);
		ruleTextView = (TextView) findViewById(R.id.ruleTextView);
		CodeImageView = (ImageView) findViewById(R.id.codeImageView);
		invitnumTextView = (TextView) findViewById(R.id.invitnumTextView);
		// A missing or empty invite count blanks the label rather than showing the sentence with
		// no number in it.
		if(!TextUtils.isEmpty(App.getInstance().getInvitnum())){
			invitnumTextView.setText("你还可以邀请"+App.getInstance().getInvitnum()+"个人");			
		}else{
			invitnumTextView.setText("");
		}
		
		// The width and height are computed in pixels so the QR matrix is encoded at display size.
		// If encoding fails, createQRImage returns null and the image view is cleared.
		CodeImageView.setImageBitmap(createQRImage("http://www.invite.example/appH5/invite-android.html", dip2px(this,120), dip2px(this,120)));
		mNavBar.setLeftBack();
		initListener();
	}
	
	//根据手机的分辨率从 dp的单位 转成为 px
	public static int dip2px(Context context, float dpValue){
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	 }
	
	private void initListener() {
		 // Button code 1 closes the screen; other codes are ignored.
		 mNavBar.setListener(new NavigationBar.NavigationListener() {
			   @Override
			   public void onButtonClick(int button) {
			    switch (button) {
			    case 1:
			    	finish();
			     break;
			    }
			   }
			  });
		addbackTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyAddFriendActivity.this,AddFriendBackActivity.class);
				// Opens the feedback screen with EditType 1.
				intent.putExtra("EditType", 1);
				startActivity(intent);
			}
		});
		ruleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyAddFriendActivity.this,RuleActivity.class);
				// The rules page address is passed as the "Url" extra for RuleActivity to load.
				intent.putExtra("Url", "http://www.invite.example/appH5/invite-rules-app.html");
				startActivity(intent);
			}
		});

		weixinTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // The share text is built fresh on each tap. The gift-code line is added only when
                // App holds a non-empty code.
                String content = "快来陪我一起上画吧!";
                if(!TextUtils.isEmpty(App.getInstance().getGiftcode())){
                    content = content +"\n我的邀请码是:"+App.getInstance().getGiftcode();
                }
                // The thumbnail is decoded from the launcher icon on every tap.
                UMImage thumb =  new UMImage(MyAddFriendActivity.this, BitmapFactory.decodeResource(MyAddFriendActivity.this.getResources(), R.drawable.ic_launcher));

               // Shares to WeChat with the app name as the title and the same invite page as the
               // QR code as the target link. The result goes to umShareListener.
               new ShareAction(MyAddFriendActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText(content)
                        .withTitle(MyAddFriendActivity.this.getString(R.string.app_name))
                        .withMedia(thumb)
                        .withTargetUrl("http://www.invite.example/appH5/invite-android.html")
                        .share();
			}
		});
	}
	/**
	 * Encodes url as a QR code and returns a width×height ARGB bitmap, with black for set modules
	 * and white elsewhere. Returns null when the writer throws WriterException.
	 */
	public Bitmap createQRImage(String url, final int width, final int height)  
    {
        try  
        {  
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();  
            // The UTF-8 hint makes the writer encode any non-ASCII text in the content as UTF-8
            // bytes.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");  
              
            //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败  
            BitMatrix matrix = new QRCodeWriter().encode(url, 
                                                         BarcodeFormat.QR_CODE, 
                                                         width, height, hst);  
              
            
            //二维矩阵转为一维像素数组,也就是一直横着排了  
            int[] pixels = new int[width*height];  
            // Row-major flattening: for width 360, module (x=5, y=2) lands at index 2*360+5 = 725.
            for(int y=0; y<height; y++)  {
                for(int x=0; x<width; x++){  
                    if(matrix.get(x, y))  
                    {  
                        // Both colours carry alpha 0xff, so every pixel is fully opaque.
                        pixels[y*width+x] = 0xff000000;  
                    }else  
                    {  
                        pixels[y*width+x] = 0xffffffff;  
                    }  
                }  
            }  
              
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
            // The stride equals the width because the array holds exactly one packed row per
            // bitmap row.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
            return bitmap;  
        }catch (WriterException e)  
        {  
            e.printStackTrace();  
        }  
        return null;  
    }
	/**
	 * Created together with the activity, so it already exists when the WeChat tap passes it to
	 * setCallback. Each callback shows one toast for success, failure or cancel.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(MyAddFriendActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(MyAddFriendActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(MyAddFriendActivity.this, "分享取消", Toast.LENGTH_SHORT).show();

		}
	};
}
