/*
 * Lets AspectJ around-advice run the fragment's real view-creation body later: the constructor
 * stores the argument array, and run unpacks it and forwards it to onCreateView_aroundBody0.
 */
package com.calbedor.plugin.garage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GarageSupplyVerifyCarSpecFragment$AjcClosure1 extends AroundClosure {
    public GarageSupplyVerifyCarSpecFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are fragment, inflater, container, saved state, then join point, matching the
        // array built in the fragment's onCreateView; a different order would fail with
        // ClassCastException.
        Object[] state = this.state;
        GarageSupplyVerifyCarSpecFragment that = (GarageSupplyVerifyCarSpecFragment) state[0];
        LayoutInflater inflater = (LayoutInflater) state[1];
        ViewGroup container = (ViewGroup) state[2];
        Bundle savedInstanceState = (Bundle) state[3];
        JoinPoint joinPoint = (JoinPoint) state[4];
        return GarageSupplyVerifyCarSpecFragment.onCreateView_aroundBody0(that, inflater, container, savedInstanceState, joinPoint);
    }
}
