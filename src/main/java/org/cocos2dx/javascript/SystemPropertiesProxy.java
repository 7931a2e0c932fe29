/*
 * Reads and writes Android system properties through reflection on the hidden
 * android.os.SystemProperties class; the getters load it through the caller's class loader. Each
 * getter looks up the matching static method by name and exact parameter types, then invokes it.
 * On any failure other than IllegalArgumentException, a getter returns a fallback: an empty string
 * for get(key), and the caller's default for the others. set follows the same pattern and swallows
 * every failure except IllegalArgumentException, so a rejected write gives no signal.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Method;

public class SystemPropertiesProxy {
	  /**
	   * The constructor is private, so no instances can be created; all methods are static.
	   */
	  private SystemPropertiesProxy() {
	  }

	  public static String get(Context context, String key)
	    throws IllegalArgumentException {
	    String ret = "";
	    try {
	        ClassLoader cl = context.getClassLoader();
	        @SuppressWarnings("rawtypes")
	        Class systemProperties = cl.loadClass("android.os.SystemProperties");
	        //参数类型
	        @SuppressWarnings("rawtypes")
	        Class[] typeArgs = new Class[1];
	        typeArgs[0] = String.class;
	        Method get = systemProperties.getMethod("get", typeArgs);
	        //参数
	        Object[] valueArgs = new Object[1];
	        valueArgs[0] = new String(key);
	        // The method is static, so invoke ignores the receiver passed here. An exception
	        // thrown inside SystemProperties.get arrives wrapped in InvocationTargetException and
	        // falls to the general catch, which leaves ret as the empty string.
	        ret = (String) get.invoke(systemProperties, valueArgs);
	      }
		  catch (IllegalArgumentException iAE) {
			  // An IllegalArgumentException raised by invoke itself, for an argument mismatch, is
			  // rethrown to the caller instead of being swallowed.
			  throw iAE;
		  }
	      catch (Exception e) {
	      }
	      return ret;
	    }

	    public static String get(Context context, String key, String def)
	      throws IllegalArgumentException {
	      String ret = def;
	      try {
	          ClassLoader cl = context.getClassLoader();
	          @SuppressWarnings("rawtypes")
	          Class systemProperties = cl.loadClass("android.os.SystemProperties");
	          //参数类型
	          @SuppressWarnings("rawtypes")
	          Class[] typeArgs = new Class[2];
	          typeArgs[0] = String.class;
	          typeArgs[1] = String.class;
	          Method get = systemProperties.getMethod("get", typeArgs);
	          //参数
	          Object[] valueArgs = new Object[2];
	          valueArgs[0] = new String(key);
	          // A null def makes new String(def) throw NullPointerException. The general catch
	          // then sets ret back to def, so the method returns null.
	          valueArgs[1] = new String(def);
	          ret = (String) get.invoke(systemProperties, valueArgs);
			  }
			  catch (IllegalArgumentException iAE) {
			  	throw iAE;
	   	}
	    catch (Exception e) {
	    	ret = def;
     }
   	    return ret;
   	 }
    
    public static Integer getInt(Context context, String key, int def)
  	      throws IllegalArgumentException {
  	      Integer ret = def;
  	      try {
  	          ClassLoader cl = context.getClassLoader();
  	          @SuppressWarnings("rawtypes")
  	          Class systemProperties 
  	         	= cl.loadClass("android.os.SystemProperties");
  	          //参数类型
  	          @SuppressWarnings("rawtypes")
  	          Class[] typeArgs = new Class[2];
  	          typeArgs[0] = String.class;
  	          // The primitive int.class is needed because getMethod matches exact parameter types;
  	          // Integer.class would find no method, and the default would be returned.
  	          typeArgs[1] = int.class;
  	          Method get
  	         	= systemProperties.getMethod("getInt", typeArgs);
  	          //参数
  	          Object[] valueArgs = new Object[2];
  	          valueArgs[0] = new String(key);
  	          valueArgs[1] = new Integer(def);
  	          // invoke boxes the primitive int result, so the cast to Integer holds.
  	          ret = (Integer)get
  	         		.invoke(systemProperties, valueArgs);
  	          }
  				  catch (IllegalArgumentException iAE) {
  				  	throw iAE;
  		   	}
  		    catch (Exception e) {
  		    	ret = def;
  	     }
  	   	    return ret;
  	   	 }

    public static Long getLong(Context context, String key, long def)
    	      throws IllegalArgumentException {
    	      Long ret = def;
    	      try {
    	          ClassLoader cl = context.getClassLoader();
    	          @SuppressWarnings("rawtypes")
    	          Class systemProperties = cl.loadClass("android.os.SystemProperties");
    	          //参数类型
    	          @SuppressWarnings("rawtypes")
    	          Class[] typeArgs = new Class[2];
    	          typeArgs[0] = String.class;
    	          // long.class is used for the same exact-match reason; any reflective failure
    	          // returns def boxed as a Long.
    	          typeArgs[1] = long.class;
    	          Method get = systemProperties.getMethod("getLong", typeArgs);
    	          //参数
    	          Object[] valueArgs = new Object[2];
    	          valueArgs[0] = new String(key);
    	          valueArgs[1] = new Long(def);
    	          ret = (Long) get.invoke(systemProperties, valueArgs);
    			  }
    			  catch (IllegalArgumentException iAE) {
    			  	throw iAE;
    	   	}
    	    catch (Exception e) {
    	    	ret = def;
         }
       	    return ret;
       	 }

    public static Boolean getBoolean(Context context, String key, boolean def)
    	      throws IllegalArgumentException {
    	      Boolean ret = def;
    	      try {
    	          ClassLoader cl = context.getClassLoader();
    	          @SuppressWarnings("rawtypes")
    	          Class systemProperties = cl.loadClass("android.os.SystemProperties");
    	          //参数类型
    	          @SuppressWarnings("rawtypes")
    	          Class[] typeArgs = new Class[2];
    	          typeArgs[0] = String.class;
    	          // boolean.class must match the primitive parameter of getBoolean exactly, or the
    	          // lookup fails and def is returned.
    	          typeArgs[1] = boolean.class;
    	          Method get = systemProperties.getMethod("getBoolean", typeArgs);
    	          //参数
    	          Object[] valueArgs = new Object[2];
    	          valueArgs[0] = new String(key);
    	          valueArgs[1] = new Boolean(def);
    	          ret = (Boolean) get.invoke(systemProperties, valueArgs);
    			  }
    			  catch (IllegalArgumentException iAE) {
    			  	throw iAE;
    	   	}
    	    catch (Exception e) {
    	    	ret = def;
         }
       	    return ret;
       	 }

	    public static void set(Context context, String key, String val)
	      throws IllegalArgumentException {
	      try {
	          // Constructing the DexFile throws if that path cannot be opened. The empty catch
	          // below swallows the exception, so the property write is skipped without notice.
	          DexFile df = new DexFile(new File("/system/app/Settings.apk") );
	          df.close();
	          ClassLoader cl = context.getClassLoader();
	          @SuppressWarnings("rawtypes")
	          Class systemProperties = Class.forName("android.os.SystemProperties");
	          //参数类型
	          @SuppressWarnings("rawtypes")
	          Class[] typeArgs = new Class[2];
	         typeArgs[0] = String.class;
	         typeArgs[1] = String.class;
	         Method set = systemProperties.getMethod("set", typeArgs);
	         //参数
	         Object[] valueArgs = new Object[2];
	         valueArgs[0] = new String(key);
	         valueArgs[1] = new String(val);
	         // A write the system refuses surfaces as InvocationTargetException, which the empty
	         // catch discards, so the caller gets no signal of failure.
	         set.invoke(systemProperties, valueArgs);
	        }
			  catch (IllegalArgumentException iAE){
			  	throw iAE;
			 	}
	      catch (Exception e) {
	      }
     }
  }
