/*
 * Plain holder for one room member, the shape returned by PassticApi's member list and member
 * detail calls, with public fields and matching accessors and no checks.
 */
package com.tencent.tic.demo;

public class MemberDetail {

    public String Role;
    /**
     * Typed as Object, so callers must check its runtime type before using it.
     */
    public Object avatar;
    public int im_status;
    public String nickName;
    /**
     * Kept as a raw string; nothing here parses it into a time.
     */
    public String shutUpUntil;
    public String userId;

    public String getRole() {
        return Role;
    }

    public void setRole(String Role) {
        this.Role = Role;
    }

    public Object getAvatar() {
        return avatar;
    }

    public void setAvatar(Object avatar) {
        this.avatar = avatar;
    }

    public int getIm_status() {
        return im_status;
    }

    public void setIm_status(int im_status) {
        this.im_status = im_status;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShutUpUntil() {
        return shutUpUntil;
    }

    public void setShutUpUntil(String shutUpUntil) {
        this.shutUpUntil = shutUpUntil;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
