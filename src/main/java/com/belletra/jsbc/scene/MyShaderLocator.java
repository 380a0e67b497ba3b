/*
 * Supplies shader source to jPCT by reading it from the app's assets. The requested name has its
 * .src suffix swapped for .frag or .vert before the file is opened under the shader prefix.
 */
package com.belletra.jsbc.scene;

import android.content.res.AssetManager;

import com.threed.jpct.Loader;
import com.threed.jpct.ShaderLocator;

import java.io.IOException;
import java.io.InputStream;

public class MyShaderLocator extends ShaderLocator {

	private AssetManager mAssertManager ;
	
	public MyShaderLocator(AssetManager assertManager){
		mAssertManager = assertManager ;
	}
	
	@Override
    public String getShaderCode(String file) throws IOException{
		
		String newName ;
		// For example "/xFragment.src" becomes "shader/xFragment.frag"; no slash is added, so the
		// requested name must begin with one.
		if(file.contains("Fragment")){
			newName = file.replace(".src", ".frag");
		}else{
			newName = file.replace(".src", ".vert");
		}
	
		InputStream is = mAssertManager.open("shader" + newName, AssetManager.ACCESS_BUFFER);
		final String shader = Loader.loadTextFile(is);
		is.close();
		
        return shader;
    }
}
