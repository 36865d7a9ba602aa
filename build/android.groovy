// The Android Gradle plugin's part of the build, for Maven (run by gmavenplus, one `step` a call).
//  aar:         unpacks each AAR, puts its classes on the class paths, runs Debian's aapt over the
//               app's and the libraries' resources (R.java + resources.ap_) and tells Robolectric
//               where they are.
//  kapt-before: kapt reads only the .kt files, so that Hilt does not see the committed factories.
//  kapt-after:  the committed .java win over what the annotation processors wrote again.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.getBasedir()
def target = new File(project.getBuild().getDirectory())
def mainJava = new File(base, 'src/main/java').path
def stubs = new File(base, 'stubs/android').path
def rDir = new File(target, 'generated-sources/r')

if (step == 'aar') {
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    def resDirs = []
    def packages = []
    project.getArtifacts().findAll { it.type == 'aar' }.each { a ->
        def dir = new File(target, "aar/${a.groupId}-${a.artifactId}-${a.version}")
        def classes = new File(dir, 'classes')
        if (!classes.exists()) {
            ant.unzip(src: a.file, dest: dir)
            ant.unzip(dest: classes) { fileset(dir: dir, includes: 'classes.jar,libs/*.jar') }
        }
        a.artifactHandler = handler
        a.file = classes
        if (a.scope == 'test') return
        def res = new File(dir, 'res')
        if (res.list()) resDirs << res
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        if (!packages.contains(pkg)) packages << pkg
    }
    def apk = new File(target, 'resources.ap_')
    def manifest = new File(base, 'src/main/AndroidManifest.xml')
    def resources = [new File(base, 'src/main/res')] + resDirs
    if (!apk.exists() || resources.any { r -> r.exists() && r.lastModified() > apk.lastModified() } || manifest.lastModified() > apk.lastModified()) {
        // aapt 1 knows the framework attributes of API 29 only, and no <id> element.
        def known = ['aapt', 'dump', 'resources', framework_res].execute().text.findAll(/android:attr\/(\w+)/) { it[1] } as Set
        resDirs.each { res ->
            res.eachFileRecurse { f ->
                if (!f.name.endsWith('.xml')) return
                def text = f.getText('UTF-8')
                def fixed = text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item name="$1" type="id"/>')
                fixed = fixed.replaceAll(/(?s)<item name="android:(\w+)"[^>]*>.*?<\/item>/) { all, n -> n in known ? all : '' }
                fixed = fixed.replaceAll(/<attr name="android:(\w+)"\s*\/>/) { all, n -> n in known ? all : '' }
                fixed = fixed.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, n -> n in known ? all : '' }
                if (fixed != text) f.write(fixed, 'UTF-8')
            }
        }
        rDir.mkdirs()
        def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path, '-I', framework_res,
                   '-J', rDir.path, '-F', apk.path, '--extra-packages', packages.join(':')]
        resources.each { cmd += ['-S', it.path] }
        def p = cmd.execute()
        def err = new StringBuffer()
        p.consumeProcessErrorStream(err)
        p.inputStream.text
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + err)
    }
    def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
    config.parentFile.mkdirs()
    config.text = "android_resource_apk=${apk.path}\nandroid_merged_manifest=${manifest.path}\n"
} else if (step == 'kapt-before') {
    def kaptSrc = new File(target, 'kapt-src')
    ant.delete(dir: kaptSrc)
    ant.copy(todir: kaptSrc) { fileset(dir: mainJava, includes: '**/*.kt') }
    ant.copy(todir: kaptSrc) { fileset(dir: stubs, includes: '**/*.kt') }
    project.getCompileSourceRoots().remove(mainJava)
} else if (step == 'kapt-after') {
    def generated = new File(target, 'generated-sources/kapt/compile')
    if (generated.exists()) {
        generated.eachFileRecurse { f ->
            def rel = generated.toPath().relativize(f.toPath()).toString()
            if (f.isFile() && new File(mainJava, rel).exists()) f.delete()
        }
    }
    [mainJava, stubs, rDir.path].each { if (!project.getCompileSourceRoots().contains(it)) project.addCompileSourceRoot(it) }
}
