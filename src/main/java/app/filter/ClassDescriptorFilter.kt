/*
 * Provides a descriptor filter whose only varying behavior is the function check. It returns an
 * empty collection for every requested class part.
 */
package app.filter

import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.descriptors.annotations.Annotated
import org.jetbrains.kotlin.name.Name

/**
 * Kind 1 accepts every function; the other kinds skip functions annotated with
 * [AnnotationNames.FILTERED_ANNOTATION]. No kind adds any extra members.
 */
class ClassDescriptorFilter(@JvmField val kind: Int) : ClassPartsProvider, DescriptorFilter {

    override fun shouldInclude(classDescriptor: ClassDescriptor, functionDescriptor: Annotated): Boolean =
        when (kind) {
            // Kinds 0, 2 and 3 all reach the else branch, so FILTER_ANNOTATED, EMPTY and DEFAULT
            // behave the same.
            1 -> true
            else -> !functionDescriptor.annotations.hasAnnotation(AnnotationNames.FILTERED_ANNOTATION)
        }

    /**
     * Each part query returns an empty list, whatever the class.
     */
    override fun getExtraConstructors(classDescriptor: ClassDescriptor): Collection<Any> {
        return emptyList()
    }

    override fun getSyntheticNames(classDescriptor: ClassDescriptor): Collection<Name> {
        return emptyList()
    }

    override fun getFunctionsFor(name: Name, classDescriptor: ClassDescriptor): Collection<Any> {
        return emptyList()
    }

    override fun getNestedClasses(classDescriptor: ClassDescriptor): Collection<ClassDescriptor> {
        return emptyList()
    }

    /**
     * These are the shared instances, and only ACCEPT_ALL differs from the rest. Any other integer
     * passed to the constructor acts like kind 0.
     */
    companion object {
        @JvmField
        val FILTER_ANNOTATED = ClassDescriptorFilter(0)

        @JvmField
        val ACCEPT_ALL = ClassDescriptorFilter(1)

        @JvmField
        val EMPTY = ClassDescriptorFilter(2)

        @JvmField
        val DEFAULT = ClassDescriptorFilter(3)
    }
}
