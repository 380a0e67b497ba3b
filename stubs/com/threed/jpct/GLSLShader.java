// Stand-in for jPCT-AE's com.threed.jpct.GLSLShader (the library is not served by any registry).
// Only keeps the ShaderLocator it is given; no shader is compiled.
package com.threed.jpct;

public class GLSLShader {
	private static ShaderLocator sLocator;

	public static void setShaderLocator(ShaderLocator locator) {
		sLocator = locator;
	}
}
