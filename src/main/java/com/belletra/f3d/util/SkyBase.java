package com.belletra.f3d.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * A sky drawn behind the world: update is called each frame after the buffer is cleared and
 * before the world is rendered.
 */
public abstract class SkyBase {

	public abstract void update(World world, FrameBuffer fb);

	public abstract void destroy();
}
