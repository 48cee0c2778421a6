/*
 * AspectJ around-closure that lets an around advice resume GarageCarCertifySuccFragment's view
 * creation by unpacking the captured state array into the fragment's static
 * onCreateView_aroundBody0.
 */
package com.calbedor.plugin.garage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GarageCarCertifySuccFragment$AjcClosure1 extends AroundClosure{

        public GarageCarCertifySuccFragment$AjcClosure1(Object[] state){
            super(state);
        }
        public java.lang.Object run(java.lang.Object[] args) {
                // The args parameter is not used. Values come from the array built in
                // onCreateView, whose order must stay fragment, inflater, container, saved state,
                // join point, or the casts below fail.
                Object[] state = super.state;
                GarageCarCertifySuccFragment thisObject = (GarageCarCertifySuccFragment) state[0];
                LayoutInflater inflater = (LayoutInflater) state[1];
                ViewGroup container = (ViewGroup) state[2];
                Bundle savedInstanceState = (Bundle) state[3];
                JoinPoint joinPoint = (JoinPoint)state[4];
                return GarageCarCertifySuccFragment.onCreateView_aroundBody0(thisObject,inflater,container,savedInstanceState,joinPoint);
        }
}
