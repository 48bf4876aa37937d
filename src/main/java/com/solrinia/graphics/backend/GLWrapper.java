/*
 * Declares one method that supplies a GL object.
 */
package com.solrinia.graphics.backend;

import javax.microedition.khronos.opengles.GL;

/**
 * 允许将自己的包装器放入EGL堆栈中的接口
 */
interface GLWrapper {
    GL getGL();
}
