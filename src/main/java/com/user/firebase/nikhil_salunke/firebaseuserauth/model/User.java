/*
 * Profile written at sign-in: id holds the phone number, imei comes from the device, and status
 * starts at 0.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.model;

public class User {

    public String id;
    public String imei;
    public int status;

    /**
     * No-argument constructor so reflection-based mappers such as Gson can create instances.
     */
    private User(){}

    public User(String id, String imei, int status) {
        this.id = id;
        this.imei = imei;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "User{" +
                "id='" + id + '\'' +
                ", imei='" + imei + '\'' +
                ", status=" + status +
                '}';
    }
}
