/*
 * Maps constant names to string resource ids that the reflective ad adapters read to find SDK
 * classes, methods and fields by name. Each constant is only a resource id, so the adapter
 * resolves the text at run time. The class holds nothing else and cannot be instantiated.
 */
package superb;

import com.fosteerr.superb.browser.R;

/**
 * String resources naming the ad SDKs' classes and members for the reflective adapters. The
 * resources are left empty here, so those adapters report AdException.
 */
final class AdapterKeys {
    /**
     * Renaming an SDK member means editing the string resource this id points to, not this
     * constant.
     */
    static final int ADD_LISTENER_METHOD = R.string.adapter_add_listener_method;
    static final int AD_VIEW_CLASS = R.string.adapter_ad_view_class;
    static final int AD_VIEW_CLASS_FB = R.string.adapter_ad_view_class_fb;
    static final int DEFAULT_ADMOB_FIELD = R.string.adapter_default_admob_field;
    static final int DEFAULT_FACEBOOK_FIELD = R.string.adapter_default_facebook_field;
    static final int DESTROY_METHOD = R.string.adapter_destroy_method;
    static final int DESTROY_METHOD_FB = R.string.adapter_destroy_method_fb;
    static final int DESTROY_METHOD_MP = R.string.adapter_destroy_method_mp;
    /**
     * Class, method and field names are all looked up the same way, so a wrong resource text
     * surfaces only when the adapter runs.
     */
    static final int ERROR_CLASS_FB = R.string.adapter_error_class_fb;
    static final int GET_ERROR_CODE_METHOD = R.string.adapter_get_error_code_method;
    static final int GET_ERROR_MESSAGE_METHOD = R.string.adapter_get_error_message_method;
    static final int HELPER_CLASS = R.string.adapter_helper_class;
    static final int HELPER_METHOD = R.string.adapter_helper_method;
    static final int IS_DESTROYED_METHOD_FB = R.string.adapter_is_destroyed_method_fb;
    static final int IS_LOADED_METHOD = R.string.adapter_is_loaded_method;
    static final int LISTENER_CLASS = R.string.adapter_listener_class;
    static final int LISTENER_CLASS_FB = R.string.adapter_listener_class_fb;
    static final int LISTENER_CLASS_MP = R.string.adapter_listener_class_mp;
    static final int LOAD_METHOD_FB = R.string.adapter_load_method_fb;
    static final int LOAD_METHOD_MP = R.string.adapter_load_method_mp;
    static final int NETWORK_NAME_METHOD = R.string.adapter_network_name_method;
    static final int NOOP_CALLBACK = R.string.adapter_noop_callback;
    static final int ON_CLICKED_METHOD_FB = R.string.adapter_on_clicked_method_fb;
    static final int ON_CLICKED_METHOD_MP = R.string.adapter_on_clicked_method_mp;
    static final int ON_ERROR_METHOD_FB = R.string.adapter_on_error_method_fb;
    static final int ON_ERROR_METHOD_MP = R.string.adapter_on_error_method_mp;
    static final int ON_IMPRESSION_METHOD_FB = R.string.adapter_on_impression_method_fb;
    static final int ON_LOADED_METHOD_FB = R.string.adapter_on_loaded_method_fb;
    static final int ON_LOADED_METHOD_MP = R.string.adapter_on_loaded_method_mp;
    static final int SDK_FIELD_CLASS = R.string.adapter_sdk_field_class;
    static final int SDK_FIELD_CLASS_FB = R.string.adapter_sdk_field_class_fb;
    static final int SET_AD_UNIT_ID_METHOD_MP = R.string.adapter_set_ad_unit_id_method_mp;
    static final int SET_DESCRIPTION_METHOD_MP = R.string.adapter_set_description_method_mp;
    static final int SET_LISTENER_HOLDER_CLASS_FB = R.string.adapter_set_listener_holder_class_fb;
    static final int SET_LISTENER_METHOD = R.string.adapter_set_listener_method;
    static final int SET_LISTENER_METHOD_FB = R.string.adapter_set_listener_method_fb;
    static final int SET_LISTENER_METHOD_MP = R.string.adapter_set_listener_method_mp;
    static final int SET_MUTED_METHOD_MP = R.string.adapter_set_muted_method_mp;
    static final int SET_SDK_METHOD = R.string.adapter_set_sdk_method;
    static final int SET_TITLE_METHOD_MP = R.string.adapter_set_title_method_mp;
    static final int SET_UNIT_ID_METHOD = R.string.adapter_set_unit_id_method;
    static final int TEST_MARKER = R.string.adapter_test_marker;

    /**
     * The private constructor stops instances; the class is used only through its constants.
     */
    private AdapterKeys() {
    }
}
