/*
 * Navigator screen on the navegador layout that returns a fixed Facebook sharer address from
 * obtenerURLDelElemento.
 */
package com.fenbebex.monomusic;

import roboguice.inject.ContentView;

@ContentView(R.layout.navegador)
public class WebFacebook extends AbstractNavegador {

  private static final String URL_FACEBOOK = "http://m.facebook.com/sharer.php?u=http://play.google.com/store/apps/details?id=com.fenbebex.monomusic";
  
  /**
   * Returns the same constant on every call, independent of any instance state.
   */
  @Override
  protected String obtenerURLDelElemento() {
    return URL_FACEBOOK;
  }
  
}
