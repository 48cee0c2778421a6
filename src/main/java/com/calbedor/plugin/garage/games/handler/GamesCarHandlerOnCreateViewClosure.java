/*
 * Keeps onCreateView's arguments in an array and, when the UI injector's around advice calls run,
 * unpacks them by position into GamesCarHandler.onCreateViewBody.
 */
package com.calbedor.plugin.garage.games.handler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GamesCarHandlerOnCreateViewClosure
extends AroundClosure {
  public GamesCarHandlerOnCreateViewClosure(Object[] state) {
    super(state);
  }
  
  /**
   * The args parameter is ignored; only the state captured in the constructor is used.
   */
  public Object run(Object[] args) {
    Object[] closureState = this.state;
    return GamesCarHandler.onCreateViewBody((GamesCarHandler)closureState[0], (LayoutInflater)closureState[1], (ViewGroup)closureState[2], (Bundle)closureState[3], (JoinPoint)closureState[4]);
  }
}
