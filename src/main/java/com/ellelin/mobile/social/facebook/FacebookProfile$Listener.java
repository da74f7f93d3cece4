package com.ellelin.mobile.social.facebook;

public interface FacebookProfile$Listener
{

    public abstract void onProfileChanged();
}
