package com.belletra.f3d.resource;

import android.content.Context;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.scene.Scene3D;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Models and textures by name, and the loaders that fill them from the assets.
 * <p>
 * Resource lists, read by group.load and scene.load, are XML files in the assets; the root
 * element's name is free:
 * 
 * <pre>
 * &lt;resources&gt;
 *   &lt;texture name="go" file="preload/textures/go.png" alpha="true"/&gt;
 *   &lt;object name="car_1" file="car/models/car_1.ser" texture="car_1"/&gt;
 *   &lt;object name="bar" file="road/models/track01/bar.ser" world="true" visible="false"/&gt;
 *   &lt;object group="accTrigger_1" file="road/models/track01/acc1.ser" world="true"/&gt;
 * &lt;/resources&gt;
 * </pre>
 * 
 * All textures of a list are read before its objects.
 * <ul>
 * <li>texture: name and file are required; alpha is jPCT's useAlpha, false when absent. The
 * texture is added to jPCT's TextureManager under name; a name the TextureManager already has is
 * not loaded again.</li>
 * <li>object: file is required, with a name, a group or both. texture names a TextureManager
 * texture for it. world="true" adds it to the scene's world (scene lists only); visible="false"
 * hides it. The objects of one group in one list replace that group's earlier members.</li>
 * </ul>
 * A model or texture file that the assets do not have is art still to come: a cube or a solid
 * magenta texture takes its place under the same name.
 */
public final class Res {

	public enum LoadType {
		/** loadFile is a path in the assets */
		ASSET
	}

	/** Where and how a resource path is read. */
	public static class LoadInfo {
		public String loadFile;
		public LoadType loadType;
	}

	private static final float PLACEHOLDER_SIZE = 10f;

	private static Context mContext;

	public static final Object3DRes object3d = new Object3DRes();
	public static final TextureRes texture = new TextureRes();
	public static final GroupRes group = new GroupRes();
	public static final SceneRes scene = new SceneRes();
	public static final Object3DGroupRes object3dGroup = new Object3DGroupRes();

	private Res() {
	}

	/** Must run before the loaders, which have no context of their own. */
	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	public static LoadInfo getLoadInfo(String path) {
		LoadInfo info = new LoadInfo();
		info.loadFile = path;
		info.loadType = LoadType.ASSET;
		return info;
	}

	/** Opens the file; a missing file throws. */
	public static InputStream loadFile(Context context, String loadFile, LoadType loadType) {
		try {
			return context.getAssets().open(loadFile);
		} catch (IOException e) {
			throw new RuntimeException("can't open " + loadFile, e);
		}
	}

	/** @return the asset, or null when the assets do not have it */
	private static InputStream openArt(String path) {
		try {
			return mContext.getAssets().open(path);
		} catch (FileNotFoundException e) {
			WLog.d("Res: placeholder for missing " + path);
			return null;
		} catch (IOException e) {
			throw new RuntimeException("can't open " + path, e);
		}
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static Object3D loadObject3d(String path) {
		InputStream in = openArt(path);
		if (in == null) {
			return Primitives.getCube(PLACEHOLDER_SIZE);
		}
		try {
			return Loader.loadSerializedObject(in);
		} finally {
			close(in);
		}
	}

	private static Texture loadTexture(String path, boolean useAlpha) {
		InputStream in = openArt(path);
		if (in == null) {
			return new Texture(8, 8, new RGBColor(255, 0, 255));
		}
		try {
			return new Texture(in, useAlpha);
		} finally {
			close(in);
		}
	}

	/**
	 * Reads a resource list (see the class comment). Objects go into the world when it is not
	 * null and the entry asks for it; names already registered are kept, not loaded again, unless
	 * replace.
	 */
	private static void loadList(String listPath, World world, boolean replace) {
		XmlParser xml = new XmlParser(loadFile(mContext, listPath, LoadType.ASSET));

		NodeList textures = xml.getNodes("texture");
		for (int i = 0; i < textures.getLength(); i++) {
			NamedNodeMap attrs = textures.item(i).getAttributes();
			String name = xml.getAttributeValue(attrs, "name", true);
			String file = xml.getAttributeValue(attrs, "file", true);
			if (!TextureManager.getInstance().containsTexture(name)) {
				boolean alpha = "true".equals(xml.getAttributeValue(attrs, "alpha", false));
				TextureManager.getInstance().addTexture(name, loadTexture(file, alpha));
			}
		}

		Map<String, List<Object3D>> groups = new LinkedHashMap<String, List<Object3D>>();
		NodeList objects = xml.getNodes("object");
		for (int i = 0; i < objects.getLength(); i++) {
			NamedNodeMap attrs = objects.item(i).getAttributes();
			String name = xml.getAttributeValue(attrs, "name", false);
			String groupName = xml.getAttributeValue(attrs, "group", false);
			if (name != null && !replace && object3d.contain(name)) {
				continue;
			}
			Object3D obj = loadObject3d(xml.getAttributeValue(attrs, "file", true));
			String textureName = xml.getAttributeValue(attrs, "texture", false);
			if (textureName != null) {
				obj.setTexture(textureName);
			}
			if ("false".equals(xml.getAttributeValue(attrs, "visible", false))) {
				obj.setVisibility(false);
			}
			if (world != null && "true".equals(xml.getAttributeValue(attrs, "world", false))) {
				world.addObject(obj);
			}
			if (name != null) {
				obj.setName(name);
				object3d.add(name, obj);
			}
			if (groupName != null) {
				List<Object3D> members = groups.get(groupName);
				if (members == null) {
					members = new ArrayList<Object3D>();
					groups.put(groupName, members);
				}
				members.add(obj);
			}
		}
		for (Map.Entry<String, List<Object3D>> entry : groups.entrySet()) {
			object3dGroup.mGroups.put(entry.getKey(), entry.getValue().toArray(new Object3D[0]));
		}
	}

	public static final class Object3DRes {
		private final HashMap<String, Object3D> mObjects = new HashMap<String, Object3D>();

		private Object3DRes() {
		}

		/** Registers obj under name, replacing an earlier one; it is not added to any world. */
		public void add(String name, Object3D obj) {
			mObjects.put(name, obj);
		}

		public boolean contain(String name) {
			return mObjects.containsKey(name);
		}

		/** @return the registered object, or null */
		public Object3D get(String name) {
			return mObjects.get(name);
		}

		/** Loads a model file without registering it. */
		public Object3D load(String path) {
			return loadObject3d(path);
		}

		/** Loads a model file and registers it under key. */
		public Object3D load(String key, String path) {
			Object3D obj = loadObject3d(path);
			add(key, obj);
			return obj;
		}
	}

	public static final class TextureRes {
		private TextureRes() {
		}

		/** Loads a texture file; registering it with the TextureManager is left to the caller. */
		public Texture load(String path, boolean useAlpha) {
			return loadTexture(path, useAlpha);
		}

		/** @return the TextureManager's texture of that name */
		public Texture get(String name) {
			return TextureManager.getInstance().getTexture(name);
		}
	}

	/** Shared resources, kept across scenes. */
	public static final class GroupRes {
		private GroupRes() {
		}

		/**
		 * Registers the list's textures and objects; nothing is added to a world. Names already
		 * registered are skipped, so loading a list again costs nothing.
		 */
		public void load(String listPath) {
			loadList(listPath, null, false);
		}
	}

	/** Resources of one scene. */
	public static final class SceneRes {
		private SceneRes() {
		}

		/**
		 * Registers the list's textures and objects, replacing earlier objects of the same names,
		 * and adds the objects marked world="true" to the scene's world.
		 */
		public void load(Scene3D scene, String listPath) {
			loadList(listPath, scene.getGameContext().getWorld(), true);
		}
	}

	public static final class Object3DGroupRes {
		private final HashMap<String, Object3D[]> mGroups = new HashMap<String, Object3D[]>();

		private Object3DGroupRes() {
		}

		/** @return the members of the group in list order, or null */
		public Object3D[] get(String groupName) {
			return mGroups.get(groupName);
		}
	}
}
