/*
 * A plain bean for one user: uid, name, number, e-mail and a blocked flag, each with a getter and
 * a setter and no other logic. The flag's getter is isBlocked, which JavaBean rules read as a
 * property named blocked.
 */
package com.zentania.dt11.app.models;

import com.zentania.dt11.defaultClasses.models.BaseModel;

/** A user stored at users/{uid}. */
public class ModelUser extends BaseModel {
    private String uid;
    private String name;
    private String number;
    private String email;
    private boolean blocked;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public boolean isBlocked() { return blocked; }
    public void setBlocked(boolean blocked) { this.blocked = blocked; }
}
