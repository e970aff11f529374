/*
 * Carries one comment on a point between screens as an intent extra, which is why it is
 * Serializable. It holds the commenter's nickname and avatar, the text, the comment time, three
 * scores and a picture link. All values are strings as received, so the scores need parsing before
 * any arithmetic.
 */
package com.dalreria.dosing.model;

import java.io.Serializable;

/**
 * @describe: 点位评论信息包装类,作为 intent 参数传递
 */
public class Comment implements Serializable {
    /**
     * Fixed at 1, so a serialized copy still reads back if the class changes in a compatible way.
     * An incompatible change to the fields should raise it.
     */
    private static final long serialVersionUID = 1L;

    private String nickname;
    private String avatar;
    private String content;
    private String commenttime;
    /**
     * Scores are kept as text, for example "4.5", and are not checked to be numbers.
     */
    private String appearscore;
    private String contentscore;
    private String effectscore;
    private String picurl;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommenttime() {
        return commenttime;
    }

    public void setCommenttime(String commenttime) {
        this.commenttime = commenttime;
    }

    public String getAppearscore() {
        return appearscore;
    }

    public void setAppearscore(String appearscore) {
        this.appearscore = appearscore;
    }

    public String getContentscore() {
        return contentscore;
    }

    public void setContentscore(String contentscore) {
        this.contentscore = contentscore;
    }

    public String getEffectscore() {
        return effectscore;
    }

    public void setEffectscore(String effectscore) {
        this.effectscore = effectscore;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
