/*
 * Holds the onCreateView arguments packed by GarageVerifyCarListFragment and, when the UI
 * injector's around advice proceeds, unpacks them by position and runs createRootView.
 */
package com.calbedor.plugin.garage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VerifyCarListOnCreateViewClosure extends AroundClosure {
    public VerifyCarListOnCreateViewClosure(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
         Object[] state = this.state;
         // Indices follow the state array built in onCreateView: fragment, inflater, container,
         // bundle, join point.
         GarageVerifyCarListFragment fragment = (GarageVerifyCarListFragment) state[0];
         LayoutInflater inflater = (LayoutInflater) state[1];
         ViewGroup container = (ViewGroup) state[2];
         Bundle savedInstanceState = (Bundle) state[3];
         JoinPoint thisJoinPoint = (JoinPoint) state[4];
         return GarageVerifyCarListFragment.createRootView(fragment, inflater, container, savedInstanceState, thisJoinPoint);
    }
}
