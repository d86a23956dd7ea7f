/*
 * Computes the JVM-erased class of a Kotlin type or classifier. A class erases to itself, and a
 * type parameter erases to the erasure of one of its upper bounds, found recursively. Any other
 * classifier, or a type with no classifier, throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflection

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as d_2

val KType.jvmErasure: KClass<*>
    get() = this.classifier?.jvmErasure
        ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")

val KClassifier.jvmErasure: KClass<*>
    get() {
        when {
            this is KClass<*> -> return this
            this is KTypeParameter -> {
                // Prefer the first upper bound that is neither an interface nor an annotation class
                val firstUpperBound = this.upperBounds.firstOrNull {
                    val firstId = (it as KTypeImpl).type.constructor.declarationDescriptor
                    if (firstId is d_2) {
                        firstId.kind != ClassKind.INTERFACE && firstId.kind != ClassKind.ANNOTATION_CLASS
                    } else {
                        false
                    }
                }
                // With only interface or annotation bounds, the first bound is used; an empty
                // bound list erases to Any.
                val upperBound = firstUpperBound ?: this.upperBounds.firstOrNull()

                return upperBound?.jvmErasure ?: Any::class
            }
            else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
        }
    }
