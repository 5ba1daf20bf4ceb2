/*
 * Reduces each result's number in place and returns the same list object, so callers see their own
 * Data objects changed.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.pagedata;

import com.user.firebase.nikhil_salunke.firebaseuserauth.model.Data;

import java.util.List;

public class ThirdPage {

    public List<Data> getResults(List<Data> data) {
        return parseTheData(data);
    }

    // Keeps only the last digit of each number
    private List<Data> parseTheData(List<Data> list) {
        for (Data resData : list) {
            String number = resData.getNumber();
            if (number != null && number.trim().length() > 0) {
                // Trims before taking the last character, so " 4721 " gives "1"; null or blank
                // numbers fall through to "" below.
                char lastDigit = number.trim().charAt(number.trim().length() - 1);
                resData.setNumber("" + lastDigit);
                continue;
            }
            resData.setNumber("");
        }
        return list;
    }
}
