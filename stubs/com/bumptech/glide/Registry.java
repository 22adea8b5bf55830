// Stand-in for Glide 4's Registry: handed to GlideModule.registerComponents; this stand-in has no components to register.
package com.bumptech.glide;

public class Registry {
}
