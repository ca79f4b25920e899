#!/usr/bin/env bash
# Arranca el sustituto de la aplicación anfitriona con los bundles del plug-in sobre Equinox.
# El runtime (target/runtime: lanzador, Equinox, plugins/, configuration/config.ini) lo arma
# `mvn package`; si falta, se construye aquí. Los argumentos extra pasan a Equinox.
set -e
raiz=$(cd "$(dirname "$0")/../.." && pwd)
dir="$raiz/stubs/runtime/target/runtime"
cd "$raiz"
[ -f "$dir/configuration/config.ini" ] || mvn -B -q -f "$raiz/pom.xml" -DskipTests package
exec java -jar "$dir/org.eclipse.equinox.launcher.jar" -configuration "$dir/configuration" \
	-data "$dir/workspace" -clean -clearPersistedState -consoleLog "$@"
