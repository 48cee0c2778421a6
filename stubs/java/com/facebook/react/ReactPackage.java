package com.facebook.react;

/** Stand-in for React Native's package type (React Native is a renderer, not rebuilt here). */
public interface ReactPackage {
}
