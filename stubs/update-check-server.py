#!/usr/bin/env python3
"""Stands in for the maker's update-check server, which cannot be had here.

Serves the properties document that UpdateChecker asks for (keys "version", "build", "url",
"checksum", "source", "progress") on 127.0.0.1. Start it, then start the program with
-DupdateCheck.url=http://127.0.0.1:PORT/talvatra/update/version.properties and use
Help > Check for New Version.

    python3 stubs/update-check-server.py [--port 8765] [--version 1.0] [--build 2]
"""
import argparse
from http.server import BaseHTTPRequestHandler, HTTPServer

PATH = "/talvatra/update/version.properties"


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--version", default="1.0", help="latest published version")
    parser.add_argument("--build", type=int, default=2, help="latest published build number")
    args = parser.parse_args()
    body = ("version=%s\nbuild=%d\nurl=download/talvatra-%s-%d.tar.gz\nchecksum=\nsource=download/\nprogress=%d\n"
            % (args.version, args.build, args.version, args.build, args.build)).encode("utf-8")

    class Handler(BaseHTTPRequestHandler):
        def do_GET(self):
            if self.path.split("?")[0] != PATH:
                self.send_error(404)
                return
            self.send_response(200)
            self.send_header("Content-Type", "text/plain; charset=utf-8")
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

    HTTPServer(("127.0.0.1", args.port), Handler).serve_forever()


if __name__ == "__main__":
    main()
