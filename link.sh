#!/usr/bin/env bash
# Build step run by Maven (pom.xml): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes into target/classes and links the app's resources with theirs
# (Debian's aapt) into R sources and target/app.ap_, which Robolectric loads.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r
res=()
pkgs=()
for aar in $t/aar/*.aar; do
	d=${aar%.aar}
	rm -rf "$d"
	unzip -qo "$aar" -d "$d"
	if [ -f "$d/classes.jar" ]; then
		unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
	fi
	if [ -d "$d/res" ]; then
		res+=(-S "$d/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	-J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/app.ap_
