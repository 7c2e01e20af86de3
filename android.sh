#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven resolves AARs but puts none on a class path: this unpacks
# each AAR that the dependency plugin listed, puts its classes.jar and libs/*.jar into target/classes
# (test-only AARs into target/test-classes), then runs aapt over the app's res and the AARs' res to
# make R classes and target/resources.ap_; last it compiles the Kotlin activity into target/classes.
# $1: the Kotlin compiler's class path, $2: the kotlin-android-extensions plugin jar.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=()
packages=()

unpack() { # $1: list of AARs written by the dependency plugin, $2: folder for their classes
    for aar in $(tr ':' ' ' < "$1"); do
        dir=$t/aar/$(echo "$aar" | tr / _)
        [ -d "$dir" ] && continue
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        if [ "$2" = $t/classes ]; then
            [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}

rm -rf $t/aar/*
unpack $t/aar-runtime.txt $t/classes
unpack $t/aar-test.txt $t/test-classes

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $t/generated-sources/r -F $t/resources.ap_

rm -rf $t/kotlin-classes
java -cp "$1" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -Xskip-metadata-version-check -jvm-target 1.8 \
    -Xplugin="$2" -P plugin:org.jetbrains.kotlin.android:package=au.com.zalvelor.searcherseismic \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -classpath "$t/classes:$(cat $t/classpath.txt)" -d $t/kotlin-classes src/main/java $t/generated-sources/r
cp -r $t/kotlin-classes/. $t/classes/
