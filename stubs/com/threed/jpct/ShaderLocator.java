// Stand-in for jPCT-AE's com.threed.jpct.ShaderLocator (the library is not served by any
// registry). Nothing compiles shaders here; the base locator finds none. Only the members the
// project calls or overrides.
package com.threed.jpct;

import java.io.IOException;

public class ShaderLocator {
	public ShaderLocator() {
	}

	public String getShaderCode(String name) throws IOException {
		return null;
	}
}
