/*
 * Stand-in for the native libraries of the Baidu (bd_etts, bds) and iFlytek (msc) speech SDKs.
 * Their Java stand-ins in stubs/ do the work; these libraries only have to load, as the app loads
 * them before it uses the SDKs.
 */
int speech_sdk_native_stand_in(void) {
    return 0;
}
