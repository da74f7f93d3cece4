package com.ellelin.mobile.social;

public interface SocialService$SignInListener
{
    public abstract void onSignInSucceeded();

    public abstract void onSignInFailed();
}
