package com.tencent.tauth;

/** Stand-in for the QQ SDK's error, which the app only passes on. */
public class UiError {
}
