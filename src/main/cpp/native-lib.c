#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/rand.h>
#include <openssl/sha.h>

static const unsigned char KEY[32] = "dallevik-native-lib-aes256-key!!";
static unsigned char digest[SHA256_DIGEST_LENGTH];
static int digest_len;

static void throw_error(JNIEnv *env, const char *message) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), message);
}

static int aes(int enc, const unsigned char *iv, const unsigned char *in, int len, unsigned char *out) {
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int n = 0, m = 0;
    int ok = ctx && EVP_CipherInit_ex(ctx, EVP_aes_256_cbc(), NULL, KEY, iv, enc)
             && EVP_CipherUpdate(ctx, out, &n, in, len) && EVP_CipherFinal_ex(ctx, out + n, &m);
    EVP_CIPHER_CTX_free(ctx);
    return ok ? n + m : -1;
}

JNIEXPORT jstring JNICALL
Java_dallevik_App_hotEnc(JNIEnv *env, jclass clazz, jstring text, jobject context) {
    jmethodID get_bytes = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, text), "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray bytes = (*env)->CallObjectMethod(env, text, get_bytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    int len = (*env)->GetArrayLength(env, bytes);
    unsigned char *buf = malloc(16 + len + 16), *b64 = malloc(4 * ((16 + len + 16) / 3 + 1) + 1);
    jstring result = NULL;
    jbyte *plain = (*env)->GetByteArrayElements(env, bytes, NULL);
    int n = RAND_bytes(buf, 16) == 1 ? aes(1, buf, (unsigned char *) plain, len, buf + 16) : -1;
    (*env)->ReleaseByteArrayElements(env, bytes, plain, JNI_ABORT);
    if (n < 0) {
        throw_error(env, "encryption failed");
    } else {
        EVP_EncodeBlock(b64, buf, 16 + n);
        result = (*env)->NewStringUTF(env, (char *) b64);
    }
    free(buf);
    free(b64);
    return result;
}

JNIEXPORT jstring JNICALL
Java_dallevik_App_hotDec(JNIEnv *env, jclass clazz, jstring text, jobject context) {
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    if (!chars) return NULL;
    const char *start = chars, *end = chars + strlen(chars);
    while (start < end && (*start == ' ' || *start == '\n' || *start == '\r' || *start == '\t')) start++;
    while (end > start && (end[-1] == ' ' || end[-1] == '\n' || end[-1] == '\r' || end[-1] == '\t')) end--;
    int len = (int) (end - start);
    unsigned char *raw = malloc(len / 4 * 3 + 3), *plain = malloc(len / 4 * 3 + 3);
    int n = len % 4 == 0 ? EVP_DecodeBlock(raw, (const unsigned char *) start, len) : -1;
    if (n > 0) n -= (end[-1] == '=') + (len > 1 && end[-2] == '=');
    (*env)->ReleaseStringUTFChars(env, text, chars);
    int m = n >= 32 && n % 16 == 0 ? aes(0, raw, raw + 16, n - 16, plain) : -1;
    jstring result = NULL;
    if (m < 0) {
        throw_error(env, "decryption failed");
    } else {
        jbyteArray bytes = (*env)->NewByteArray(env, m);
        (*env)->SetByteArrayRegion(env, bytes, 0, m, (jbyte *) plain);
        jclass string = (*env)->FindClass(env, "java/lang/String");
        jmethodID init = (*env)->GetMethodID(env, string, "<init>", "([BLjava/lang/String;)V");
        result = (*env)->NewObject(env, string, init, bytes, (*env)->NewStringUTF(env, "UTF-8"));
    }
    free(raw);
    free(plain);
    return result;
}

JNIEXPORT void JNICALL
Java_dallevik_App_check(JNIEnv *env, jclass clazz, jobject context) {
    digest_len = 0;
    if (!context) return;
    jmethodID get_pm = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context), "getPackageManager", "()Landroid/content/pm/PackageManager;");
    jmethodID get_name = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context), "getPackageName", "()Ljava/lang/String;");
    jobject pm = (*env)->CallObjectMethod(env, context, get_pm);
    if ((*env)->ExceptionCheck(env) || !pm) goto done;
    jobject name = (*env)->CallObjectMethod(env, context, get_name);
    if ((*env)->ExceptionCheck(env)) goto done;
    jmethodID get_info = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pm), "getPackageInfo", "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
    jobject info = (*env)->CallObjectMethod(env, pm, get_info, name, 0x40 /* GET_SIGNATURES */);
    if ((*env)->ExceptionCheck(env) || !info) goto done;
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "signatures", "[Landroid/content/pm/Signature;");
    jobjectArray signatures = (*env)->GetObjectField(env, info, field);
    if ((*env)->ExceptionCheck(env) || !signatures || (*env)->GetArrayLength(env, signatures) == 0) goto done;
    jobject signature = (*env)->GetObjectArrayElement(env, signatures, 0);
    jmethodID to_bytes = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, signature), "toByteArray", "()[B");
    jbyteArray cert = (*env)->CallObjectMethod(env, signature, to_bytes);
    if ((*env)->ExceptionCheck(env) || !cert) goto done;
    jbyte *bytes = (*env)->GetByteArrayElements(env, cert, NULL);
    SHA256((unsigned char *) bytes, (*env)->GetArrayLength(env, cert), digest);
    (*env)->ReleaseByteArrayElements(env, cert, bytes, JNI_ABORT);
    digest_len = SHA256_DIGEST_LENGTH;
done:
    (*env)->ExceptionClear(env);
}

JNIEXPORT jbyteArray JNICALL
Java_dallevik_App_sign(JNIEnv *env, jclass clazz) {
    jbyteArray result = (*env)->NewByteArray(env, digest_len);
    (*env)->SetByteArrayRegion(env, result, 0, digest_len, (jbyte *) digest);
    return result;
}
