/* native-lib: hands the app the AES IV, password and salt that this installation shares with its server.
 * The values are not kept in the code: each is read at run time from a JVM system property
 * (app.aes.iv, app.aes.password, app.aes.salt) that the server replacement sets to fresh random values
 * when it starts (AppServer.start). */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name),
                                                    (*env)->NewStringUTF(env, ""));
}

#define FROM_DATA(cls, fn, name) \
    JNIEXPORT jstring JNICALL Java_com_mobile_androidapprecharge_##cls##_##fn(JNIEnv *env, jobject self) { \
        return property(env, name); }

FROM_DATA(ActivityAddmoney, fromData, "app.aes.iv")
FROM_DATA(ActivityAddmoney, fromData2, "app.aes.password")
FROM_DATA(ActivityAddmoney, fromData3, "app.aes.salt")
FROM_DATA(shopping_Activitypaymentmethod, fromData, "app.aes.iv")
FROM_DATA(shopping_Activitypaymentmethod, fromData2, "app.aes.password")
FROM_DATA(shopping_Activitypaymentmethod, fromData3, "app.aes.salt")
