package com.alterel.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D from one angle to another around a centre. With reverse the view moves
 * away by depthZ as it turns, otherwise it comes back from depthZ. It turns around the X axis
 * when rotateX is set, else around the Y axis; the camera stands cameraZ inches from the screen.
 */
public class Rotate3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final float depthZ;
	private final boolean reverse;
	private final boolean rotateX;
	private final int cameraZ;
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
			float depthZ, boolean reverse, boolean rotateX, int cameraZ) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
		this.rotateX = rotateX;
		this.cameraZ = cameraZ;
	}

	/** Makes the camera; call before the animation starts. */
	public void prepare() {
		camera = new Camera();
		camera.setLocation(0F, 0F, cameraZ);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0F, 0F, reverse ? depthZ * interpolatedTime : depthZ * (1F - interpolatedTime));
		if (rotateX) {
			camera.rotateX(degrees);
		} else {
			camera.rotateY(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
