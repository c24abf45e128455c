// Build step: unpacks every AAR dependency (Maven puts none on a class path), points the artifact at its
// classes.jar, then runs Debian's aapt over the app's res and the AARs' res to write R.java and resources.ap_.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def buildDir = new File(project.build.directory)
def base = project.basedir
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.setAddedToClasspath(true)
jarHandler.setExtension('jar')
jarHandler.setLanguage('java')
// StyledPlayerView and StyledPlayerControlView come from stubs/lib instead
def dropped = ~/com\/google\/android\/exoplayer2\/ui\/StyledPlayer(View|ControlView)(\$.*)?\.class/
def resDirs = []
def packages = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def out = new File(buildDir, "aar/${a.groupId}-${a.artifactId}-${a.version}")
    def stamp = new File(out, '.unpacked')
    if (!stamp.exists()) {
        out.deleteDir()
        out.mkdirs()
        def zip = new ZipFile(a.file)
        zip.entries().findAll { !it.directory }.each { e ->
            def n = e.name
            if (n == 'classes.jar' || n.startsWith('res/') || n == 'AndroidManifest.xml') {
                def f = new File(out, n)
                f.parentFile.mkdirs()
                f.withOutputStream { it << zip.getInputStream(e) }
            }
        }
        zip.close()
        def res = new File(out, 'res')
        if (res.exists()) res.eachFileRecurse { f ->
            if (!f.name.endsWith('.xml') || !f.parentFile.name.startsWith('values')) return
            def t = f.getText('UTF-8')
            def t2 = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                .replaceAll(/<attr [^>]*name="android:[^"]+"[^>]*>/) { m -> m.replaceAll(/\s+format="[^"]*"/, '') }
            if (t2 != t) f.write(t2, 'UTF-8')
        }
        def jar = new File(out, 'classes.jar')
        if (!jar.exists()) {
            new ZipOutputStream(new FileOutputStream(jar)).close()
        } else if (a.artifactId == 'exoplayer-ui') {
            def kept = new File(out, 'kept.jar')
            def src = new ZipFile(jar)
            new ZipOutputStream(new FileOutputStream(kept)).withCloseable { zos ->
                src.entries().findAll { !(it.name ==~ dropped) }.each { e ->
                    zos.putNextEntry(new ZipEntry(e.name))
                    if (!e.directory) zos << src.getInputStream(e)
                    zos.closeEntry()
                }
            }
            src.close()
            jar.delete()
            kept.renameTo(jar)
        }
        stamp.text = ''
    }
    a.setFile(new File(out, 'classes.jar'))
    a.setArtifactHandler(jarHandler)
    def res = new File(out, 'res')
    if (res.exists() && res.list().length > 0) {
        resDirs << res
        packages << ((new File(out, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1])
    }
}

def gen = new File(buildDir, 'generated-sources/aapt')
gen.mkdirs()
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def target = (manifest.text =~ /targetSdkVersion="(\d+)"/)[0][1]
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--min-sdk-version', '21', '--target-sdk-version', target,
           '-M', manifest.path, '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['--extra-packages', packages.unique().join(':'), '-J', gen.path, '-F', new File(buildDir, 'resources.ap_').path]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(base, 'stubs/lib').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server/java').path)
