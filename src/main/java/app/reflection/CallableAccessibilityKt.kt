/*
 * Switches JVM access checks on or off for the Java members behind a Kotlin callable, using this
 * package's javaField, javaGetter, javaSetter, javaMethod and javaConstructor lookups. The
 * suppression lets it call kotlin-reflect's internal asKFunctionImpl to reach a function's
 * default-argument caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflection

import java.lang.reflect.AccessibleObject
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.asKFunctionImpl

fun KCallable<*>.setIsAccessible(value: Boolean) {
    // Branch order matters: a mutable property is also a KProperty, and getters and setters are
    // also KFunctions, so the narrower checks must come first.
    when (this) {
        is KMutableProperty<*> -> {
            this.javaField?.setAccessible(value)
            this.javaGetter?.setAccessible(value)
            this.javaSetter?.setAccessible(value)
        }
        is KProperty<*> -> {
            this.javaField?.setAccessible(value)
            this.javaGetter?.setAccessible(value)
        }
        is KProperty.Getter<*> -> {
            // Accessors also open their property's backing field.
            this.property.javaField?.setAccessible(value)
            this.javaMethod?.setAccessible(value)
        }
        is KMutableProperty.Setter<*> -> {
            this.property.javaField?.setAccessible(value)
            this.javaMethod?.setAccessible(value)
        }
        is KFunction<*> -> {
            this.javaMethod?.setAccessible(value)

            // The member of the default caller is always made accessible, whatever the flag is
            val functionImpl = this.asKFunctionImpl()
            // A null implementation or default caller, or a member that is not an
            // AccessibleObject, is simply skipped.
            when (val descriptor = functionImpl?.defaultCaller?.member) {
                is AccessibleObject -> descriptor.isAccessible = true
                else -> {
                    // Ignore
                }
            }

            // If the function is a constructor, make the java constructor also accessible
            this.javaConstructor?.setAccessible(value)
        }
        else -> throw UnsupportedOperationException("Unknown callable: $this (${this.javaClass})")
    }
}
