// Stands in for androidx.databinding.InverseBindingListener (data-binding runtime).
package androidx.databinding;

public interface InverseBindingListener {
    void onChange();
}
