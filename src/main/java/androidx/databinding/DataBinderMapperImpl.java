package androidx.databinding;

/**
 * The root mapper DataBindingUtil looks up: it merges the binding mappers of the app's modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private; DataBindingUtil constructs this class by name, so its name and package must
     * stay.
     */
    DataBinderMapperImpl() {
        addMapper(new com.welrovan.theme.DataBinderMapperImpl());
        addMapper(new com.da.config.DataBinderMapperImpl());
        addMapper(new com.torrovex.launcher.DataBinderMapperImpl());
    }
}
