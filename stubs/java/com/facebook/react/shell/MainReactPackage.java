package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

/** Stand-in for React Native's main package. */
public class MainReactPackage implements ReactPackage {
}
