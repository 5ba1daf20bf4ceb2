/*
 * Holds one grid cell as parsed by Gson from the saved JSON: number is the text shown, and
 * changeColor makes TablePresenter paint the cell red instead of its row colour.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.model;

public class Data {
    public String number;
    public boolean changeColor;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isChangeColor() {
        return changeColor;
    }

    public void setChangeColor(boolean changeColor) {
        this.changeColor = changeColor;
    }

    @Override
    public String toString() {
        return "Data{" +
                "number='" + number + '\'' +
                ", changeColor=" + changeColor +
                '}';
    }
}
