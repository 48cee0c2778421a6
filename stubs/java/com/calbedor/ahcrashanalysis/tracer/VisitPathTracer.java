/*
 * Each lifecycle hook only writes a verbose log line naming the step and the intercepted object.
 */
package com.calbedor.ahcrashanalysis.tracer;

import android.util.Log;

import org.aspectj.lang.JoinPoint;

/** Stand-in for the host's visit-path tracer (crash analysis): it logs the screens' lifecycle steps. */
public class VisitPathTracer {

    private static final VisitPathTracer INSTANCE = new VisitPathTracer();

    public static VisitPathTracer aspectOf() {
        return INSTANCE;
    }

    private void trace(String step, JoinPoint point) {
        Log.v("VisitPathTracer", step + " " + point.getThis());
    }

    public void onActivityCreateBefore(JoinPoint point) {
        trace("activity create", point);
    }

    public void onActivityDestroyBefore(JoinPoint point) {
        trace("activity destroy", point);
    }

    public void onFragmentCreateBefore(JoinPoint point) {
        trace("fragment create", point);
    }

    public void onFragmentResumeBefore(JoinPoint point) {
        trace("fragment resume", point);
    }
}
