package com.fenbebex.monomusic.hilo;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.fenbebex.monomusic.modelo.ISurfaceView;

/**
 * Hilo que pinta la vista sobre el canvas de su superficie mientras está funcionando.
 */
public class HiloPrincipal extends Thread {

	private final SurfaceHolder surfaceHolder;
	private final ISurfaceView vista;
	
	private volatile boolean funcionando;
	
	public HiloPrincipal(SurfaceHolder surfaceHolder, ISurfaceView vista) {
		super();
		this.surfaceHolder = surfaceHolder;
		this.vista = vista;
	}

	public void setFuncionando(boolean funcionando) {
		this.funcionando = funcionando;
	}
	
	@Override
	public void run() {
		while (this.funcionando) {
			final Canvas canvas = this.surfaceHolder.lockCanvas();
			
			// Sin canvas (la superficie aún no está lista) se salta el fotograma
			if (canvas != null) {
				try {
					synchronized (this.surfaceHolder) {
						this.vista.pintar(canvas);
					}
				} finally {
					this.surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
	
}
