/*
 * Contact record with six fields. id, realName and avatarUrl are fixed at construction. email,
 * lastLoginTime and userType can be replaced later through their setters, so a list can update one
 * contact in place.
 */
package com.pelvano.student.model;

/**
 * 联系人. 联系人列表按这些名字读取: avatarUrl 是显示的名字, realName 是头像地址,
 * email 是最近一条消息, lastLoginTime 是它的时间, userType 是未读数.
 */
public class UserEntity {
    private long id;
    private String realName;
    private String avatarUrl;
    private String email;
    private long lastLoginTime;
    private int userType;

    /**
     * Package-private, so only code in com.pelvano.student.model can create instances; every field
     * is set here from its argument with no checks.
     */
    UserEntity(long id, String realName, String avatarUrl, String email, long lastLoginTime, int userType) {
        this.id = id;
        this.realName = realName;
        this.avatarUrl = avatarUrl;
        this.email = email;
        this.lastLoginTime = lastLoginTime;
        this.userType = userType;
    }

    public long getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
