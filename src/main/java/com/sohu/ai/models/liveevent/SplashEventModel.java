/*
 * Pairs a startup event with any extra arguments, keeping the varargs array itself and printing it
 * via Arrays.toString.
 */
package com.sohu.ai.models.liveevent;

import java.util.Arrays;

public class SplashEventModel {
  private SplashEvent mEvent;
  private Object[] mParams;

  /**
   * Calling this with only the event gives an empty params array.
   */
  public SplashEventModel(SplashEvent event, Object... params) {
    mEvent = event;
    mParams = params;
  }

  public SplashEvent getEvent() {
    return mEvent;
  }

  public Object[] getParams() {
    return mParams;
  }

  @Override
  public String toString() {
    return "SplashEventModel{" +
        "mEvent=" + mEvent +
        ", mParams=" + Arrays.toString(mParams) +
        '}';
  }
}
