#!/bin/sh
# Makes sure a MariaDB server answers on 127.0.0.1:3306 with the database and user that
# application.properties names: installs Debian's mariadb-server when mariadbd is missing and
# starts a server with its own data folder (.mariadb) when none answers.
set -e
cd "$(dirname "$0")"
DATA="$(pwd)/.mariadb"

if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server >/dev/null
fi

if ! mariadb-admin --protocol=tcp -h 127.0.0.1 -P 3306 ping >/dev/null 2>&1; then
    if [ ! -d "$DATA/mysql" ]; then
        mkdir -p "$DATA"
        mariadb-install-db --user="$(id -un)" --datadir="$DATA" --skip-test-db >/dev/null
    fi
    nohup mariadbd --user="$(id -un)" --datadir="$DATA" --bind-address=127.0.0.1 --port=3306 \
        --socket="$DATA/mysqld.sock" --pid-file="$DATA/mysqld.pid" --log-error="$DATA/error.log" \
        >/dev/null 2>&1 &
    for i in $(seq 60); do
        mariadb-admin --protocol=tcp -h 127.0.0.1 -P 3306 ping >/dev/null 2>&1 && break
        sleep 1
    done
fi

# the database and user are created through root only when the user can't reach them yet:
# root through this folder's own server where it runs one, else through the system's
if ! mariadb -h 127.0.0.1 -P 3306 -u ac_api -pac_api ac_api -e "SELECT 1" >/dev/null 2>&1; then
    SOCKET=
    [ -S "$DATA/mysqld.sock" ] && SOCKET="--socket=$DATA/mysqld.sock"
    mariadb -u root $SOCKET <<'SQL'
CREATE DATABASE IF NOT EXISTS ac_api;
CREATE USER IF NOT EXISTS 'ac_api'@'localhost' IDENTIFIED BY 'ac_api';
CREATE USER IF NOT EXISTS 'ac_api'@'127.0.0.1' IDENTIFIED BY 'ac_api';
GRANT ALL ON ac_api.* TO 'ac_api'@'localhost';
GRANT ALL ON ac_api.* TO 'ac_api'@'127.0.0.1';
SQL
fi
echo "MariaDB ready on 127.0.0.1:3306"
