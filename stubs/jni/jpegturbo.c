/*
 * Stand-in for the native library "jpeg-turbo" that com.zentaria.lib.ichat.util.JniCompressImg loads (not in this
 * checkout): nativeImageCompress re-encodes a JPEG file at the given quality (1-100) with Debian's libjpeg-turbo
 * (libjpeg62-turbo-dev). The source may be the output file itself: the picture is read whole before it is written.
 * Returns false when the source is not a readable JPEG or the output cannot be written.
 */
#include <jni.h>
#include <setjmp.h>
#include <stdio.h>
#include <stdlib.h>
#include <jpeglib.h>

struct error {
    struct jpeg_error_mgr mgr;
    jmp_buf jump;
};

static void fail(j_common_ptr info) {
    longjmp(((struct error *) info->err)->jump, 1);
}

static int recompress(const char *source, const char *target, int quality) {
    struct jpeg_decompress_struct in;
    struct jpeg_compress_struct out;
    struct error error;
    FILE *volatile from = fopen(source, "rb");
    FILE *volatile to = NULL;
    unsigned char *volatile pixels = NULL;
    volatile int done = 0;
    if (from == NULL) return 0;
    in.err = jpeg_std_error(&error.mgr);
    out.err = &error.mgr;
    error.mgr.error_exit = fail;
    jpeg_create_decompress(&in);
    jpeg_create_compress(&out);
    if (setjmp(error.jump) == 0) {
        jpeg_stdio_src(&in, from);
        jpeg_read_header(&in, TRUE);
        jpeg_start_decompress(&in);
        size_t stride = (size_t) in.output_width * in.output_components;
        pixels = malloc(stride * in.output_height);
        while (pixels != NULL && in.output_scanline < in.output_height) {
            JSAMPROW row = pixels + stride * in.output_scanline;
            jpeg_read_scanlines(&in, &row, 1);
        }
        jpeg_finish_decompress(&in);
        fclose(from);
        from = NULL;
        if (pixels != NULL && (to = fopen(target, "wb")) != NULL) {
            jpeg_stdio_dest(&out, to);
            out.image_width = in.output_width;
            out.image_height = in.output_height;
            out.input_components = in.output_components;
            out.in_color_space = in.out_color_space;
            jpeg_set_defaults(&out);
            jpeg_set_quality(&out, quality, TRUE);
            jpeg_start_compress(&out, TRUE);
            while (out.next_scanline < out.image_height) {
                JSAMPROW row = pixels + stride * out.next_scanline;
                jpeg_write_scanlines(&out, &row, 1);
            }
            jpeg_finish_compress(&out);
            done = 1;
        }
    }
    jpeg_destroy_decompress(&in);
    jpeg_destroy_compress(&out);
    free(pixels);
    if (from != NULL) fclose(from);
    if (to != NULL && fclose(to) != 0) done = 0;
    return done;
}

JNIEXPORT jboolean JNICALL Java_com_zentaria_lib_ichat_util_JniCompressImg_nativeImageCompress(
        JNIEnv *env, jclass type, jstring source, jstring target, jint quality) {
    const char *from = (*env)->GetStringUTFChars(env, source, NULL);
    const char *to = (*env)->GetStringUTFChars(env, target, NULL);
    int done = recompress(from, to, quality);
    (*env)->ReleaseStringUTFChars(env, source, from);
    (*env)->ReleaseStringUTFChars(env, target, to);
    return done ? JNI_TRUE : JNI_FALSE;
}
