/*
 * Checks which Compose Preview entries each preview annotation carries by reading the compiled
 * annotation classes with ASM. previews loads an annotation's class file and recurses into any
 * annotation from this package placed on it. It hands each Preview annotation, or its repeat
 * container, to PreviewVisitor, which turns each entry into a "name uiMode device" string. Entries
 * are listed in the order the class files hold them.
 */
package io.ixdevel.core.compose.preview

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.objectweb.asm.AnnotationVisitor
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.Opcodes

class PreviewAnnotationsTest {

    /** Collects one Preview's values, or those of each Preview inside Kotlin's repeat container. */
    private class PreviewVisitor(private val found: MutableList<String>) : AnnotationVisitor(Opcodes.ASM9) {
        /**
         * Attribute values of one Preview, keyed by attribute name.
         */
        private val values = mutableMapOf<String, Any>()
        override fun visit(name: String, value: Any) { values[name] = value }
        override fun visitArray(name: String) = this
        /**
         * Each nested Preview, such as one inside the repeat container, gets its own visitor that
         * appends to the same shared list.
         */
        override fun visitAnnotation(name: String?, descriptor: String) = PreviewVisitor(found)
        override fun visitEnd() {
            // The container visitor holds no values of its own and adds nothing; when there is no
            // device, trim drops the trailing space, as in "Night 32".
            if (values.isNotEmpty()) found += "${values["name"]} ${values["uiMode"]} ${values["device"] ?: ""}".trim()
        }
    }

    /** The compiled Preview entries that an annotation brings, itself or through the annotations on it. */
    private fun previews(annotation: String): List<String> {
        val found = mutableListOf<String>()
        // Reads the class from the test classpath; flags 0 means the whole class is parsed.
        ClassReader(javaClass.getResourceAsStream("/io/ixdevel/core/compose/preview/$annotation.class")).accept(object : ClassVisitor(Opcodes.ASM9) {
            override fun visitAnnotation(descriptor: String, visible: Boolean): AnnotationVisitor? = when {
                // From a descriptor like "L.../MultiDevicePreview;", the name after the last slash
                // has its ";" dropped, giving "MultiDevicePreview" for the recursive call; null
                // skips visiting its own values.
                descriptor.startsWith("Lio/ixdevel/core/compose/preview/") -> null.also { found += previews(descriptor.substringAfterLast('/').dropLast(1)) }
                // The prefix match also accepts the repeat container, whose descriptor begins with
                // the Preview class name.
                descriptor.startsWith("Landroidx/compose/ui/tooling/preview/Preview") -> PreviewVisitor(found)
                else -> null
            }
        }, 0)
        return found
    }

    @Test
    fun `annotations carry their previews in night and day`() {
        // The night entry comes before the day entry, matching their order in the class file.
        assertEquals(listOf("Night 32", "Day 16"), previews("ComponentPreview"))
        val phone = "spec:width=412dp,height=846dp,dpi=480"
        val small = "spec:width=360dp,height=640dp,dpi=480"
        assertEquals(listOf(
            "Android Large Night 32 $phone", "Android Large Day 16 $phone",
            "Android Small Night 32 $small", "Android Small Day 16 $small",
            "Foldable Night 32 spec:width=673dp,height=841dp", "Foldable Day 16 spec:width=673dp,height=841dp",
            "Tablet Night 32 spec:width=1280dp,height=800dp,dpi=240", "Tablet Day 16 spec:width=1280dp,height=800dp,dpi=240",
        ), previews("MultiDevicePreview"))
        // Landscape entries reuse the phone specs with ",orientation=landscape" appended to the
        // device string.
        assertEquals(listOf(
            "Landscape Android Large Night 32 $phone,orientation=landscape", "Landscape Android Large Day 16 $phone,orientation=landscape",
            "Landscape Android Small Night 32 $small,orientation=landscape", "Landscape Android Small Day 16 $small,orientation=landscape",
        ), previews("LandscapeDevicePreview"))
    }
}
