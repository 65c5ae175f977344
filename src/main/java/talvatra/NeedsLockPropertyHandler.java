/*
 * Maps the svn:needs-lock property onto a boolean flag under the label from PropertyLabels.
 */
package talvatra;

final class NeedsLockPropertyHandler extends BooleanPropertyKind {

    public NeedsLockPropertyHandler() {
        super(PropertyLabels.getNeedsLockLabel());
    }

    @Override
    protected boolean isEnabled(PropertyMap properties) {
        return NeedsLockColumn.hasNeedsLock(properties);
    }

    @Override
    public boolean applyProperty(MutablePropertyMap properties, PropertyValue property) {
        if (!"svn:needs-lock".equals(property.getName())) {
            return false;
        }
        // Any non-null value counts as set, whatever its content, and null data stores false.
        // Properties with other names are left alone and return false.
        properties.put("svn:needs-lock", Boolean.valueOf(property.getData() != null));
        return true;
    }
}
