/*
 * Carries the onCreateView arguments as an AspectJ around-closure so the UI injector aspect can
 * proceed into the fragment's view creation. run ignores its own args and unpacks the saved state
 * by position, so the order used in onCreateView must match it.
 */
package com.calbedor.plugin.garage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateViewClosure extends AroundClosure {
    public OnCreateViewClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        GarageMyCarListFragment fragment = (GarageMyCarListFragment)state[0];
        LayoutInflater inflater = (LayoutInflater)state[1];
        ViewGroup container = (ViewGroup)state[2];
        Bundle savedInstanceState = (Bundle)state[3];
        JoinPoint thisJoinPoint = (JoinPoint)state[4];
        return GarageMyCarListFragment.createViewAround(fragment, inflater, container, savedInstanceState, thisJoinPoint);
    }
}
