/*
 * Compiles and links each geometry's shaders and, on a successful link, loads its buffers and
 * calls onProgramLinked. Named geometries sit in a map looked up by name, while private ones sit
 * in a list that clearPrivateGeometries frees as a group. relinkAll repeats the same link steps
 * for both collections, the map first and then the list.
 */
package d.a.a.d.geometry;

import android.app.Activity;
import android.opengl.GLES20;
import android.util.Log;

import app.engine.EngineConfig;
import app.engine.GlErrorChecker;
import app.gl.util.ShaderHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class GeometryManager {
	private HashMap<String, Geometry> geometries = new HashMap<String, Geometry>();
	private ArrayList<Geometry> privateGeometries = new ArrayList<Geometry>();
	private Activity activity;
	private EngineConfig context;

	public GeometryManager(Activity activity, EngineConfig context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Shader sources pass through shaderHelper.getValue before compiling. A link status other than
	 * 1 (GL_TRUE) deletes the program and both shaders, resets all three handles to -1 and skips
	 * loading buffers. On success, loadBuffers runs before onProgramLinked.
	 */
	private void linkProgram(ShaderHelper shaderHelper, Geometry geometry) {
		geometry.vertexShaderHandle = ShaderHelper.compileShader(GLES20.GL_VERTEX_SHADER, shaderHelper.getValue(geometry.vertexShaderSource));
		geometry.fragmentShaderHandle = ShaderHelper.compileShader(GLES20.GL_FRAGMENT_SHADER, shaderHelper.getValue(geometry.fragmentShaderSource));

		geometry.program = ShaderHelper.linkProgram(geometry.vertexShaderHandle, geometry.fragmentShaderHandle);

		final int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(geometry.program, GLES20.GL_LINK_STATUS, linkStatus, 0);

		if (linkStatus[0] != 1) {
			ShaderHelper.deleteProgram(geometry.program);
			ShaderHelper.deleteShader(geometry.vertexShaderHandle);
			ShaderHelper.deleteShader(geometry.fragmentShaderHandle);
			geometry.vertexShaderHandle = -1;
			geometry.fragmentShaderHandle = -1;
			geometry.program = -1;
		} else {
			geometry.loadBuffers();
			geometry.onProgramLinked();
		}
	}

	/**
	 * Returns null for a name that was never added.
	 */
	public Geometry getGeometry(String name) {
		return geometries.get(name);
	}

	public void relinkAll() {
		for (Geometry geometry : geometries.values()) {
			linkProgram(context.shaderHelper, geometry);
		}

		for (Geometry geometry : privateGeometries) {
			linkProgram(context.shaderHelper, geometry);
		}
	}

	/**
	 * A geometry with an existing name replaces the earlier entry. If a GL error check throws, the
	 * geometry is not stored, the failure is logged and its program and shaders are deleted.
	 */
	public void addGeometry(Geometry geometry) {
		try {
			linkProgram(context.shaderHelper, geometry);
			GlErrorChecker.checkGlError("GeometryManager::addGeometry");
			// A failed link raises no exception in linkProgram, so the geometry is still stored,
			// with program -1.
			geometries.put(geometry.name, geometry);
		} catch (Exception e) {
			Log.w("GeometryManager", "Failed to add geometry " + geometry.name, e);
			ShaderHelper.deleteProgram(geometry.program);
			ShaderHelper.deleteShader(geometry.vertexShaderHandle);
			ShaderHelper.deleteShader(geometry.fragmentShaderHandle);
		}
	}

	/**
	 * Frees each private geometry's buffers and GL objects and resets its handles to -1 before
	 * emptying the list; named geometries are not touched.
	 */
	public void clearPrivateGeometries() {
		for (int i = 0; i < privateGeometries.size(); i++) {
			Geometry geometry = privateGeometries.get(i);
			geometry.releaseBuffers();
			ShaderHelper.deleteProgram(geometry.program);
			ShaderHelper.deleteShader(geometry.vertexShaderHandle);
			ShaderHelper.deleteShader(geometry.fragmentShaderHandle);
			geometry.vertexShaderHandle = -1;
			geometry.fragmentShaderHandle = -1;
			geometry.program = -1;
		}
		privateGeometries.clear();
	}

	/**
	 * Returns false, with the program and shaders deleted, when a GL error check throws. A failed
	 * link alone still returns true, with the program left at -1.
	 */
	public boolean addPrivateGeometry(Geometry geometry) {
		boolean success = false;
		try {
			linkProgram(context.shaderHelper, geometry);
			GlErrorChecker.checkGlError("GeometryManager::addPrivateGeometry");
			privateGeometries.add(geometry);
			success = true;
		} catch (Exception e) {
			ShaderHelper.deleteProgram(geometry.program);
			ShaderHelper.deleteShader(geometry.vertexShaderHandle);
			ShaderHelper.deleteShader(geometry.fragmentShaderHandle);
		}

		return success;
	}

}
