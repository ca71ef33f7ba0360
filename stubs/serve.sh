#!/usr/bin/env bash
# Stand-in for the launcher's agent-list server and the agents' OEM servers, which can't be had
# here: serves this folder's JSON documents with python3's http.server on 127.0.0.1:18765.
# Given a command, runs it with the server up and stops the server after: stubs/serve.sh mvn -B test
set -u
dir=$(cd "$(dirname "$0")" && pwd)
python3 -m http.server 18765 --bind 127.0.0.1 --directory "$dir" >/dev/null 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null' EXIT
for i in $(seq 50); do
    python3 -c "import urllib.request; urllib.request.urlopen('http://127.0.0.1:18765/agents.json')" 2>/dev/null && break
    sleep 0.2
done
if [ $# -eq 0 ]; then
    wait $pid
else
    "$@"
fi
