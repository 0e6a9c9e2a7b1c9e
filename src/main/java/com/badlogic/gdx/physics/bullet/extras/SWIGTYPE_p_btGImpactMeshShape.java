/*
 * Opaque holder for a native address, with no operations beyond reading it back through getCPtr.
 */
package com.badlogic.gdx.physics.bullet.extras;

public class SWIGTYPE_p_btGImpactMeshShape {
  private long swigCPtr;

  protected SWIGTYPE_p_btGImpactMeshShape(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_btGImpactMeshShape() {
    swigCPtr = 0;
  }

  /**
   * Returns 0 for a null argument, so callers can pass an absent shape without a check.
   */
  protected static long getCPtr(SWIGTYPE_p_btGImpactMeshShape obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
