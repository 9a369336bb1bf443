/*
 * Resolves a resource id at run time from a type name and a resource name through
 * Resources.getIdentifier, looking in the app's own package.
 */
package com.obvevia.utils;

import android.content.Context;

/**
 * 按类型和名称查找资源id（layout、id、drawable、anim、style），在应用自己的包里查找
 */
public class MResource {

	/**
	 * Returns 0 when no resource of that type and name exists.
	 */
	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
