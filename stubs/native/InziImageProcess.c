/* Stand-in for the image engine's native library libInziImageProcess, which ImageCodec loads; the engine's calls are answered by the Java stand-in com.quariro.android.codec.ImageIOJNI. */
