/*
 * Click listener bound to one User: a click opens ImageviewActivity from the dashboard activity
 * held by the owner and passes it that user's photo.
 */
package com.melrefen.app.Acitivties;

import android.view.View;

import com.melrefen.app.Models.User;

public class UserPhotoClickListener implements View.OnClickListener {
    public final DashboardActivity.UserOwner owner;
    public final User user;

    public UserPhotoClickListener(DashboardActivity.UserOwner owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        ImageviewActivity.start(owner.activity, user.getPhoto());
    }
}
